/*
 * Serves AR content, keyed by target image name, from resources unpacked on external storage. init
 * reads a JSON mapping from target name to type and model name, then creates an LRU cache. On the
 * first request for a mapped target, getMesh and getTexture load its texture and model; later
 * requests return the cached objects. reset marks every cached texture, so the next getTexture for
 * each target rebuilds its GL texture from the pixel data it holds. release frees the sound player
 * and drops the mapping and the cache, so init must run again before further lookups.
 */
package com.dorvino.pelvavik.ui.activity.augmentedreality.helper;

import android.opengl.GLES20;
import android.util.LruCache;

import com.dorvino.pelvavik.ui.activity.augmentedreality.Ar3DModel;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ArResourceContansts;
import com.dorvino.pelvavik.ui.activity.augmentedreality.FileUtils;
import com.dorvino.pelvavik.ui.activity.augmentedreality.MeshObject;
import com.dorvino.pelvavik.ui.activity.augmentedreality.MeshVo;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ModelTypeVo;
import com.dorvino.pelvavik.ui.activity.augmentedreality.Texture;
import com.vuforia.DataSet;
import com.vuforia.STORAGE_TYPE;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用AR原素的方式.<br>
 * 负责加载映射文件、数据集、纹理、3D模型以及播放声音
 */
public class ArDisplayHelper {

	/**
	 * Guards singleton creation and also serializes loadMeshVo, so only one load runs at a time.
	 */
	private static final Object syncLock = new Object();
	private static ArDisplayHelper instance = null;
	private LruCache<String, MeshVo> lruCache;
	private Map<String, ModelTypeVo> mappingMaps;
	private boolean reset;
	/**
	 * Target names whose textures still need re-uploading. getTexture removes each name once it
	 * rebuilds that texture, and reset stays true while any names remain.
	 */
	private final Set<String> resetTargets = new HashSet<String>();
	private boolean isLoading;

	private ArDisplayHelper() {
	}

	public static ArDisplayHelper instance() {
		synchronized (syncLock) {
			if (instance == null) {
				instance = new ArDisplayHelper();
			}
		}
		return instance;
	}

	/**
	 * 初始化. 使用者在调用任何资源之前优先调用此方法
	 */
	public void init() {
		// 1.预加载映射文件
		parseMapping();
		// 2.分配缓存空间
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;
		// maxMemory is in KB, so the limit is one eighth of the heap in those units; a 256 MB heap
		// gives 262144 and a limit of 32768. With no sizeOf override here, each entry counts as 1
		// toward that limit.
		lruCache = new LruCache<String, MeshVo>(cacheSize);
	}

	/**
	 * 预加载映射文件.<br>
	 */
	private void parseMapping() {
		// 1.加载文件
		String fileStr = FileUtils.readFile(FileUtils.getSDCardPath() + "/"
				+ ArResourceContansts.AR_ZIP_CONTENT_AR_MAPPING);
		// If the text is not a valid JSON array, the exception is printed and the mapping stays as
		// it was, which is null on the first init, so every target is treated as unmapped.
		try {
			// 2.转换成JSON数组
			JSONArray jsonArray = new JSONArray(fileStr);
			// 3.组装数据
			mappingMaps = new HashMap<String, ModelTypeVo>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonArray.get(i);
				// optString does not throw on a missing key, so incomplete entries are still
				// stored.
				String type = jsonObject.optString(ArResourceContansts.MAPPING_TYPE);
				String modName = jsonObject.optString(ArResourceContansts.MAPPING_MODNAME);
				String tagetName = jsonObject.optString(ArResourceContansts.MAPPING_TAGET_NAME);

				// A later entry with the same target name replaces the earlier one.
				mappingMaps.put(tagetName, new ModelTypeVo(type, modName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载数据集.<br>
	 * 
	 * @param dataSet
	 * */
	public boolean loadDataSet(DataSet dataSet) {

		// Loads the Vuforia dataset from an absolute path under external storage and returns the
		// result of DataSet.load.
		return dataSet.load(FileUtils.getSDCardPath() + "/"
				+ ArResourceContansts.AR_ZIP_CONTENT_AR_DATA_VIRTUALREALITY, STORAGE_TYPE.STORAGE_ABSOLUTE);

	}

	/**
	 * 获取3D模型
	 * 
	 * @param tagetName
	 *            目标图片名
	 */
	public MeshObject getMesh(String tagetName) {
		// On a cache miss this only starts the load and returns null; the mesh comes back on a
		// later call once the entry is cached. An unmapped target, or one whose type is not "0",
		// always yields null.
		MeshObject mesh = null;
		if (lruCache.get(tagetName) == null) {
			loadMeshVo(tagetName);
		} else {
			mesh = lruCache.get(tagetName).model;
		}

		return mesh;
	}

	/**
	 * 获取纹理
	 * 
	 * @param tagetName
	 *            目标图片名
	 */
	public Texture getTexture(String tagetName) {
		// lruCache is null before init and after release, so this needs init first. As with
		// getMesh, a miss loads the entry and returns null.
		Texture t = null;
		if (lruCache.get(tagetName) == null) {
			loadMeshVo(tagetName);
		} else {
			t = lruCache.get(tagetName).texture;
			// remove returns true only the first time a marked target is seen, so each cached
			// texture is rebuilt once per reset call.
			if (reset && resetTargets.remove(tagetName)) {
				reset = !resetTargets.isEmpty();
				// Generates a new GL texture name into the Texture's ID array, then uploads its
				// stored RGBA pixels with linear filtering. Like any GL call, this must run on the
				// thread that owns the GL context.
				GLES20.glGenTextures(1, t.mTextureID, 0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.mTextureID[0]);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
				
				GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, t.mWidth, t.mHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, t.mData);
			}
		}
		return t;
	}

	public void reset() {
		if (lruCache != null) {
			// Marks every cached target. snapshot copies the keys, so later cache changes do not
			// alter the set.
			resetTargets.addAll(lruCache.snapshot().keySet());
		}
		reset = !resetTargets.isEmpty();
	}

	/**
	 * 加载3D模型数据.<br>
	 * 
	 * @param tagetName
	 */
	private void loadMeshVo(String tagetName) {
		synchronized (syncLock) {
			// mappingMaps is null before init and after release; in that case nothing loads.
			ModelTypeVo vo = mappingMaps == null ? null : mappingMaps.get(tagetName);
			// Only type "0" entries are loaded and cached; other types leave the cache unchanged.
			if (vo != null && "0".equals(vo.type)) {
				// 1.加载文件
				String dir = FileUtils.getSDCardPath();
				// Both files are named after modelName: the .jpg under the texture folder and the
				// .txt under the model folder.
				String texturePath = dir + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_TEXTURE + "/" + vo.modelName
						+ ".jpg";
				final Texture texture = Texture.loadTextureFromData(texturePath);
				String modPath = dir + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_MOD + "/" + vo.modelName + ".txt";

				Ar3DModel model = new Ar3DModel();
				model.loadModel(modPath);
				// 2.放入缓存
				lruCache.put(tagetName, new MeshVo(texture, model));
			}
		}
	}

	/**
	 * 播放声音.<br>
	 * 
	 * @param tagetName
	 *            目标图片名
	 * */
	public void playSound(String tagetName) {
		// Uses the same type "0" rule as loading; the clip is the modelName .mp3 under the audio
		// folder.
		ModelTypeVo vo = mappingMaps == null ? null : mappingMaps.get(tagetName);
		if (vo != null && "0".equals(vo.type)) {
			String audioPath = FileUtils.getSDCardPath() + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_AUDIO + "/"
					+ vo.modelName + ".mp3";
			MediaPlayerHelper.instance().play(audioPath);
		}

	}
	
	public void stopSound() {
		MediaPlayerHelper.instance().stop();
	}

	/**
	 * 释放AR资源.<br>
	 */
	public void release() {
		// This also clears MediaPlayerHelper's singleton, so a later playSound gets a fresh
		// player.
		MediaPlayerHelper.instance().release();

		if (mappingMaps != null) {
			mappingMaps.clear();
			mappingMaps = null;
		}

		// Afterwards lruCache is null, so getMesh and getTexture need init again.
		clearCache();
	}

	private void clearCache() {
		if (lruCache != null) {
			if (lruCache.size() > 0) {
				lruCache.evictAll();
			}
			lruCache = null;
		}
	}
}
