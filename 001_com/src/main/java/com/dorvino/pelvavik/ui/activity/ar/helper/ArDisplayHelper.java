/*
 * Process-wide singleton that maps recognised target names to AR content described by a mapping
 * JSON file on external storage. It loads each target's mesh and JPEG texture lazily into an LRU
 * cache, uploads textures to GL on first use, and plays the target's audio. init must run before
 * any lookup, because it creates the mapping, the cache and the upload-state map. release tears
 * them down and leaves the fields null. A lookup that misses the cache starts a load and returns
 * null, so the content is only available from a later call.
 */
package com.dorvino.pelvavik.ui.activity.ar.helper;

import android.opengl.GLES20;
import android.util.LruCache;

import com.dorvino.pelvavik.ui.activity.ar.ArResourceContansts;
import com.dorvino.pelvavik.ui.activity.augmentedreality.MeshVo;
import com.dorvino.pelvavik.ui.activity.augmentedreality.ModelTypeVo;
import com.dorvino.pelvavik.ui.activity.ar.object.Ar3DObject;
import com.dorvino.pelvavik.ui.activity.ar.object.MeshObject;
import com.dorvino.pelvavik.ui.activity.ar.object.Texture;
import com.dorvino.pelvavik.ui.activity.ar.util.FileUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.vuforia.DataSet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ArDisplayHelper {
    private static ArDisplayHelper instance;
    private static final Object syncLock = new Object();
    /**
     * Per-target flag telling getTexture whether the cached texture is already in GL. A missing
     * entry counts as not uploaded.
     */
    private Map<String, Boolean> isLoadTextureCache;
    private boolean isLoading;
    private LruCache<String, MeshVo> lruCache;
    private Map<String, ModelTypeVo> mappingMaps;
    /**
     * Set by reset and cleared by the first upload that follows. reset also empties the flag map,
     * and that is what makes every other target upload again.
     */
    private boolean reset;

    private ArDisplayHelper() {
    }

    public static ArDisplayHelper instance() {
        ArDisplayHelper arDisplayHelper;
        synchronized (syncLock) {
            if (instance == null) {
                instance = new ArDisplayHelper();
            }
            arDisplayHelper = instance;
        }
        return arDisplayHelper;
    }

    /**
     * Returns an empty string rather than null when the target has no mapping entry.
     */
    public String getTrackType(String str) {
        ModelTypeVo modelTypeVo = this.mappingMaps.get(str);
        return modelTypeVo == null ? "" : modelTypeVo.type;
    }

    public ModelTypeVo getTrackVo(String str) {
        return this.mappingMaps.get(str);
    }

    public void init() {
        parseMapping();
        // The limit is one eighth of the heap limit in kilobytes: a 256 MB max heap gives 262144 /
        // 8 = 32768. LruCache's default sizeOf counts each entry as 1, so here the limit caps the
        // number of cached targets.
        this.lruCache = new LruCache<>(((int) (Runtime.getRuntime().maxMemory() / 1024)) / 8);
        this.isLoadTextureCache = new HashMap<>();
    }

    /**
     * Each array entry becomes one ModelTypeVo keyed by its target-image name, and a later entry
     * with the same name replaces the earlier one. If the text does not parse, the map keeps its
     * previous value. If a later element fails, only the entries before it are kept.
     */
    private void parseMapping() {
        String readFile = FileUtils.readFile(FileUtils.getSDCardPath() + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_MAPPING);
        try {
            JSONArray array = NBSJSONArrayInstrumentation.init(readFile);
            this.mappingMaps = new HashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jSONObject = (JSONObject) array.get(i);
                this.mappingMaps.put(jSONObject.optString(ArResourceContansts.MAPPING_TAGET_NAME), new ModelTypeVo(jSONObject.optString(ArResourceContansts.MAPPING_TYPE), jSONObject.optString(ArResourceContansts.MAPPING_MODNAME), jSONObject.optString(ArResourceContansts.MAPPING_TAGET_VIDEO)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean loadDataSet(DataSet dataSet) {
        // The path is absolute under external storage, so the resource zip must already be
        // unpacked there.
        return dataSet.load(FileUtils.getSDCardPath() + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_DATA_VIRTUALREALITY, 2);
    }

    public MeshObject getMesh(String str) {
        MeshObject meshObject;
        // Targets whose type is neither "0" nor "1" never get a cache entry, so for them this
        // always returns null.
        if (this.lruCache.get(str) == null) {
            loadMeshVo(str);
            meshObject = null;
        } else {
            meshObject = this.lruCache.get(str).model;
        }
        return meshObject;
    }

    public Texture getTexture(String str) {
        Texture texture;
        if (this.lruCache.get(str) == null) {
            loadMeshVo(str);
            texture = null;
        } else {
            texture = this.lruCache.get(str).texture;
            // Upload the texture to GL once per load, or again after a reset
            if (this.isLoadTextureCache.get(str) == null || !this.isLoadTextureCache.get(str).booleanValue() || this.reset) {
                // The global reset flag is consumed by whichever target uploads first after reset.
                // The other targets upload again because reset also emptied isLoadTextureCache.
                this.reset = false;
                // Must run on the thread that owns the current GL context. It generates a new
                // texture name into mTextureID, binds it, and fills it with the mWidth by mHeight
                // pixels in mData.
                GLES20.glGenTextures(1, texture.mTextureID, 0);
                GLES20.glBindTexture(3553, texture.mTextureID[0]);
                GLES20.glTexParameterf(3553, 10241, 9729.0f);
                GLES20.glTexParameterf(3553, 10240, 9729.0f);
                GLES20.glTexImage2D(3553, 0, 6408, texture.mWidth, texture.mHeight, 0, 6408, 5121, texture.mData);
                // Recorded so later calls reuse mTextureID[0] without uploading again.
                this.isLoadTextureCache.put(str, Boolean.valueOf(true));
            }
        }
        return texture;
    }

    /**
     * Makes every cached texture upload again on its next getTexture call, without touching the
     * mesh cache.
     */
    public void reset() {
        this.reset = true;
        if (this.isLoadTextureCache != null) {
            this.isLoadTextureCache.clear();
        }
    }

    /**
     * Runs under the same lock as instance(), so loads from different threads happen one at a
     * time. For modelName "cup" it reads .../ar/texture/cup.jpg and .../ar/mod/cup.txt.
     */
    private void loadMeshVo(String str) {
        synchronized (syncLock) {
            ModelTypeVo modelTypeVo = this.mappingMaps.get(str);
            if ("0".equals(modelTypeVo.type) || "1".equals(modelTypeVo.type)) {
                String sDCardPath = FileUtils.getSDCardPath();
                Texture loadTextureFromData = Texture.loadTextureFromData(sDCardPath + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_TEXTURE + "/" + modelTypeVo.modelName + ".jpg");
                Ar3DObject ar3DObject = new Ar3DObject();
                ar3DObject.loadModel(sDCardPath + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_MOD + "/" + modelTypeVo.modelName + ".txt");
                this.lruCache.put(str, new MeshVo(loadTextureFromData, ar3DObject));
                // A freshly loaded texture is not yet in GL. Setting an existing flag to false
                // makes getTexture upload it, and a missing flag already means the same.
                if (this.isLoadTextureCache.get(str) != null) {
                    this.isLoadTextureCache.put(str, Boolean.valueOf(false));
                }
            }
        }
    }

    /**
     * Plays <modelName>.mp3 from the audio folder for type "0" or "1" targets only; other types
     * stay silent.
     */
    public void playSound(String str) {
        ModelTypeVo modelTypeVo = this.mappingMaps.get(str);
        if ("0".equals(modelTypeVo.type) || "1".equals(modelTypeVo.type)) {
            MediaPlayerHelper.instance().play(FileUtils.getSDCardPath() + "/" + ArResourceContansts.AR_ZIP_CONTENT_AR_AUDIO + "/" + modelTypeVo.modelName + ".mp3");
        }
    }

    public void stopSound() {
        MediaPlayerHelper.instance().stop();
    }

    /**
     * Frees the shared MediaPlayer and drops all maps and the cache; init must run again before
     * further lookups.
     */
    public void release() {
        MediaPlayerHelper.instance().release();
        if (this.mappingMaps != null) {
            this.mappingMaps.clear();
            this.mappingMaps = null;
        }
        if (this.isLoadTextureCache != null) {
            this.isLoadTextureCache.clear();
            this.isLoadTextureCache = null;
        }
        clearCache();
    }

    /**
     * evictAll empties the cache before the reference is dropped, so entries leave through
     * LruCache's normal eviction path.
     */
    private void clearCache() {
        if (this.lruCache != null) {
            if (this.lruCache.size() > 0) {
                this.lruCache.evictAll();
            }
            this.lruCache = null;
        }
    }
}
