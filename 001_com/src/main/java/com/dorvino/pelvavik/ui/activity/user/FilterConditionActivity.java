/*
 * An Android filter screen where the user picks up to five categories and five brands from two
 * grids and types a price range. The category and brand lists and an earlier SaveScreenInfo arrive
 * as intent extras; the saved prices refill the fields, and the counters start from the items'
 * isChecked flags. On confirm, one shared click handler builds three condition strings and the
 * comma-joined display names, posts them and a fresh SaveScreenInfo on the event bus, then
 * finishes. On reset, it clears every selection and both prices, posts an emptied snapshot and a
 * reset event, and stays open. The grid adapters and both buttons all change the counters and
 * isChecked flags.
 */
package com.dorvino.pelvavik.ui.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.utils.SpannableUtil;
import com.dorvino.pelvavik.comm.view.FixedGridView;
import com.dorvino.pelvavik.model.CategoryListVo;
import com.dorvino.pelvavik.model.SaveScreenInfo;
import com.pelvavik.library.le_library.ui.BaseActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewHolder;
import com.dalsaza.libs.core.comm.view.ViewHelper;
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页面
 *
 */
public class FilterConditionActivity extends BaseActivity {

	ChoiceCategoryAdapter choiceCategoryAdapter;
	ChoiceBrandsAdapter choiceBrandsAdapter;
	List<CategoryListVo> categoryListVos;
	List<CategoryListVo> brandsListVos;
	SaveScreenInfo saveScreenInfo;
	EditText mFloorPrice;
	FixedGridView mCategoryChoice;
	EditText mHighestPrice;
	FixedGridView mBrandsChoice;
	private LinearLayout mBetweenPrice;
	/**
	 * Counts of checked categories and brands. They are seeded in onCreate from the incoming
	 * flags, moved up and down by the adapters' click handlers, and zeroed on reset, so they
	 * enforce the five-item limit.
	 */
	int mNumberCategory;
	int mNumberBrands;
	/**
	 * These hold the names of checked categories and the codes of checked brands, filled on
	 * confirm. setAdapter replaces both with empty lists when the screen is created.
	 */
	List<String> mNameCategoryList = new ArrayList<>();
	List<String> mNameBrandsList = new ArrayList<>();
	/**
	 * Field prefix for the price slot, which gives condition strings such as "price:100-*".
	 */
	String price = "price";
	/**
	 * Comma-joined display names of the checked categories and brands, built on confirm and posted
	 * apart from the conditions.
	 */
	String mChooseName = "";
	String mChooseBrandName = "";

	@Override
	protected int onLayoutInflate() {
		return R.layout.activity_filter_condition;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		navigationController.setLeftButton(SpannableUtil.setTextFont(SpannableUtil.setTextColor(this, "取消", R.color.le_color_text_primary), 14), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FilterConditionActivity.this.finish();
			}
		});


		navigationController.setTitle("筛选");
		mChooseName = "";
		mChooseBrandName = "";
		// initData must run first, because the keyboard call and the price setup below use the
		// views it looks up.
		initData();
		setLisenner();

		DeviceUtil.hidKeyBoard(this, mFloorPrice, false);
		// A focusable layout can take focus itself, so focus need not land on a price field when
		// the screen opens.
		mBetweenPrice.setFocusable(true);
		mBetweenPrice.setFocusableInTouchMode(true);

		//获取上页面传过来的值
		categoryListVos = (List<CategoryListVo>) this.getIntent().getSerializableExtra("category");
		brandsListVos = (List<CategoryListVo>) this.getIntent().getSerializableExtra("brands");

		//获取过滤条件的最低价和最高价
		saveScreenInfo  = (SaveScreenInfo) this.getIntent().getSerializableExtra("saveScreenInfo");
		// Only the two price texts are restored from the passed snapshot; the selection state
		// comes from the isChecked flags of the lists.
		if(saveScreenInfo != null){
			//初始化最低价
			if(!TextUtils.isEmpty(saveScreenInfo.floorPrice)){
				mFloorPrice.setText(saveScreenInfo.floorPrice);
			}
			//初始化最高价
			if(!TextUtils.isEmpty(saveScreenInfo.highestPrice)){
				mHighestPrice.setText(saveScreenInfo.highestPrice);
			}
		}

		//计算一共选了几个品类
		for (int i = 0; i < categoryListVos.size(); i++) {
			if(categoryListVos.get(i).isChecked){
				mNumberCategory ++;
			}
		}

		//计算一共选了几个品牌
		for (int i = 0; i < brandsListVos.size(); i++) {
			if(brandsListVos.get(i).isChecked){
				mNumberBrands ++;
			}
		}
		// Runs after counting; besides binding the grids, it resets both name lists to new empty
		// lists.
		setAdapter();
		// The incoming snapshot is replaced by a new object, which the confirm and reset handlers
		// fill and post.
		saveScreenInfo = new SaveScreenInfo();
	}

	public void initData(){
		mFloorPrice = (EditText) findViewById(R.id.mFloorPrice);   //最低价
		mCategoryChoice = (FixedGridView) findViewById(R.id.mCategoryChoice);  //品类选择
		mHighestPrice = (EditText) findViewById(R.id.mHighestPrice);	//最高价
		mBrandsChoice = (FixedGridView) findViewById(R.id.mBrandsChoice);		//品牌选择
		mBetweenPrice = (LinearLayout) findViewById(R.id.betweenPrice);
	}

	public void setLisenner(){

		//重置，点击确定提交
		ViewHelper.get(this).id(R.id.mResetBtn, R.id.mConfirmBtn).listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.mConfirmBtn:     //确定按钮
					// Walks the categories in order, adding each checked name to mNameCategoryList
					// and to mChooseName, with a comma before every name after the first, so A and
					// B give "A,B".
					int checkedCategoryCount = 0;
					for (int i = 0; i < categoryListVos.size(); i++) {
						if(mNameCategoryList == null){
							mNameCategoryList = new ArrayList<String>();
						}
						if (categoryListVos.get(i).isChecked) {
							mNameCategoryList.add(categoryListVos.get(i).name);
							if(checkedCategoryCount > 0){
								mChooseName = mChooseName + "," + categoryListVos.get(i).name;
							}else{
								mChooseName = mChooseName + categoryListVos.get(i).name ;
							}
							checkedCategoryCount++;
						}
					}
					//过滤条件
					List<String> conditions = new ArrayList<String>();
					conditions.add("category:");
					conditions.add("mfctcode:");
					conditions.add("price:");
					//品类选择
					if(mNameCategoryList != null && mNameCategoryList.size() > 0){
						saveScreenInfo.categorys = mNameCategoryList;
						StringBuilder categoryBuilder = new StringBuilder("");
						// One trimmed name stays bare, while several are wrapped in parentheses
						// and joined by " OR ". For [A, B, C], i=0 gives "(A OR ", i=1 gives "B OR
						// " and i=2 gives "C)", so the slot becomes "category:(A OR B OR C)".
						for (int i = 0; i < mNameCategoryList.size(); i++) {
							if(i == 0){
								if(mNameCategoryList.size() == 1){   //如果只选了一个品类
									categoryBuilder.append(mNameCategoryList.get(i).trim());
								}else{     //如果选了2个及以上品类
									categoryBuilder.append("("+mNameCategoryList.get(i).trim()+ " OR ");
								}
							}else if(i == mNameCategoryList.size() - 1){
								categoryBuilder.append(mNameCategoryList.get(i).trim() +")");
							}else{
								categoryBuilder.append(mNameCategoryList.get(i).trim() +" OR ");
							}
						}
						conditions.set(0,"category:"+categoryBuilder.toString());
					}

					int checkedBrandCount = 0;
					for (int i = 0; i < brandsListVos.size(); i++) {
						if(mNameBrandsList == null){
							mNameBrandsList = new ArrayList<String>();
						}
						if(brandsListVos.get(i).isChecked){
							// The brand condition uses each item's code, while mChooseBrandName
							// collects the display names.
							mNameBrandsList.add(brandsListVos.get(i).code);
							if(checkedBrandCount > 0){
								mChooseBrandName = mChooseBrandName + "," + brandsListVos.get(i).name;
							}else{
								mChooseBrandName = mChooseBrandName + brandsListVos.get(i).name;
							}
							checkedBrandCount++;
						}
					}

					//品牌选择
					if(mNameBrandsList != null && mNameBrandsList.size() > 0){
						saveScreenInfo.brands = mNameBrandsList;
						StringBuilder brandsBuilder = new StringBuilder("");
						// Uses the same joining as the categories, so two codes X and Y give
						// "mfctcode:(X OR Y)".
						for (int i = 0; i < mNameBrandsList.size(); i++) {
							if(i == 0){
								if(mNameBrandsList.size() == 1){   //如果只选了一个品牌
									brandsBuilder.append(mNameBrandsList.get(i).trim());
								}else{     //如果选了2个及以上品牌
									brandsBuilder.append("("+mNameBrandsList.get(i).trim()+ " OR ");
								}
							}else if(i == mNameBrandsList.size() - 1){
								brandsBuilder.append(mNameBrandsList.get(i).trim() +")");
							}else{
								brandsBuilder.append(mNameBrandsList.get(i).trim() +" OR ");
							}
						}
						conditions.set(1,"mfctcode:"+brandsBuilder.toString());
					}

					//最低价与最高价
					if(!TextUtils.isEmpty(mFloorPrice.getText().toString().trim()) && TextUtils.isEmpty(mHighestPrice.getText().toString().trim())){
						conditions.set(2,price+":"+mFloorPrice.getText().toString().trim()+"-*");
					}else if(TextUtils.isEmpty(mFloorPrice.getText().toString().trim()) && !TextUtils.isEmpty(mHighestPrice.getText().toString().trim())){
						conditions.set(2,price+":"+0+"-"+mHighestPrice.getText().toString().trim());
					}else if(!TextUtils.isEmpty(mFloorPrice.getText().toString().trim()) && !TextUtils.isEmpty(mHighestPrice.getText().toString().trim())){
						if(Integer.parseInt(mFloorPrice.getText().toString().trim()) > Integer.parseInt(mHighestPrice.getText().toString().trim())){
							conditions.set(2,price+":"+mHighestPrice.getText().toString().trim()+"-"+mFloorPrice.getText().toString().trim());
						}else{
							conditions.set(2,price+":"+mFloorPrice.getText().toString().trim()+"-"+mHighestPrice.getText().toString().trim());
						}
					}

					// The snapshot keeps both prices exactly as typed, not swapped, even when the
					// condition above reversed them.
					saveScreenInfo.floorPrice = mFloorPrice.getText().toString().trim();
					saveScreenInfo.highestPrice = mHighestPrice.getText().toString().trim();
					// Posts the snapshot, the conditions, the category names and the brand names
					// under separate event keys, then closes the screen.
					BusManager.getInstance().postEvent("EVENT_SAVE_SCREEN",saveScreenInfo);

					BusManager.getInstance().postEvent("EVENT_NAME_CATEGORY_CONDITION",conditions);  //传递过滤条件信息
					BusManager.getInstance().postEvent("EVENT_CHOOSE_CATEGORY_NAME",mChooseName);   //传递已选择的品类名称
					BusManager.getInstance().postEvent("EVENT_CHOOSE_BRAND_NAME",mChooseBrandName);   //传递已选择的品牌名称
					FilterConditionActivity.this.finish();

					break;
				// Reset zeroes the counters, clears the name lists and every isChecked flag, and
				// binds new adapters so both grids redraw with nothing selected.
				case R.id.mResetBtn:     //重置按钮
					mNumberCategory = 0;
					if(mNameCategoryList != null){
						mNameCategoryList.clear();
					}

					//初始化品类选择适配器
					choiceCategoryAdapter = new ChoiceCategoryAdapter(FilterConditionActivity.this);
					mCategoryChoice.setAdapter(choiceCategoryAdapter);

					//重置所有品类按钮状态
					for (int i = 0; i < categoryListVos.size(); i++) {
						categoryListVos.get(i).isChecked = false;
					}
					choiceCategoryAdapter.resetData(categoryListVos);


					//重置所有品牌按钮状态
					if(mNameBrandsList != null){
						mNameBrandsList.clear();
					}
					mNumberBrands = 0;
					choiceBrandsAdapter = new ChoiceBrandsAdapter(FilterConditionActivity.this);
					mBrandsChoice.setAdapter(choiceBrandsAdapter);
					for (int i = 0; i < brandsListVos.size(); i++) {
						brandsListVos.get(i).isChecked = false;
					}
					choiceBrandsAdapter.resetData(brandsListVos);

					mFloorPrice.setText("");
					mHighestPrice.setText("");

					// The snapshot gets the same emptied list objects this screen holds, plus
					// blank prices. A reset event tagged "filterCondition" follows, and no
					// conditions are posted.
					saveScreenInfo.categorys = mNameCategoryList;
					saveScreenInfo.brands = mNameBrandsList;
					saveScreenInfo.floorPrice = mFloorPrice.getText().toString().trim();
					saveScreenInfo.highestPrice = mHighestPrice.getText().toString().trim();
					BusManager.getInstance().postEvent("EVENT_SAVE_SCREEN",saveScreenInfo);

					BusManager.getInstance().postEvent("EVENT_CLASSIFICATION","filterCondition");//传递什么类型的界面请求重置信息
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 初始化适配器
	 */
	public void setAdapter(){
		//初始化品类选择适配器
		choiceCategoryAdapter = new ChoiceCategoryAdapter(this);   
		// Called once from onCreate after the counters are set; the reset handler builds its own
		// new adapters instead of calling this.
		mCategoryChoice.setAdapter(choiceCategoryAdapter);
		choiceCategoryAdapter.resetData(categoryListVos);
		mNameCategoryList = new ArrayList<String>();


		//初始化品牌选择适配器
		choiceBrandsAdapter = new ChoiceBrandsAdapter(this);
		mBrandsChoice.setAdapter(choiceBrandsAdapter);
		choiceBrandsAdapter.resetData(brandsListVos);
		mNameBrandsList = new ArrayList<String>();
	}

	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Grid adapter for brands: every cell is a text label, and tapping it toggles the item's
	 * isChecked, capped at five through mNumberBrands.
	 */
	class ChoiceBrandsAdapter extends BaseFrameAdapter<CategoryListVo> {

		public ChoiceBrandsAdapter(Context context) {
			super(context);
		}

		
		@Override
		public View onViewCreate(int position, LayoutInflater inflater,ViewGroup parent) {
			return inflater.inflate(R.layout.view_choice_cell, parent, false);
		}

		@Override
		public void onViewAttach(final int position, final CategoryListVo vo, View rootView) {
			final TextView nameView = ViewHolder.get(rootView, R.id.mCategoryName);

			nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The flag flips first. If turning it on would pass five, it is flipped back
					// and a toast is shown, so with five already selected a sixth tap leaves the
					// count at five.
					vo.isChecked = !vo.isChecked;
					if(vo.isChecked){
						//最多只能选择5个品牌
						if(mNumberBrands < 5){
							mNumberBrands ++;
							nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_orange_color));   //设置选中后的文字颜色
						}else{
							ToastUtils.showMessage(FilterConditionActivity.this, "最多只能选择5个");
							vo.isChecked = false;
						}
					}else{
						//设置未选中时的文字颜色
						nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_text_default));
						mNumberBrands --;
					}
					// Redraws the cells so each background matches its item's new flag; the bind
					// below also reapplies the text color.
					notifyDataSetChanged();
				}
			});

			nameView.setText(vo.name);


			// Both branches set background and color, so every bind fully sets the cell's look
			// from vo.isChecked.
			if(vo.isChecked){
				nameView.setBackgroundResource(R.drawable.cart_shadow_right_corner);   //设置选中后的背景
				nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_orange_color));   //设置选中后的文字颜色
			}else{
				nameView.setBackgroundResource(R.drawable.classification_setting_default);   //设置未选中时的背景
				nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_text_default));   //设置未选中时的文字颜色
			}
		}
	}

	/**
	 * Category grid adapter, working like the brand adapter but counting with mNumberCategory.
	 */
	class ChoiceCategoryAdapter extends BaseFrameAdapter<CategoryListVo> {

		public ChoiceCategoryAdapter(Context context) {
			super(context);
		}

		@Override
		public View onViewCreate(int position, LayoutInflater inflater,ViewGroup parent) {
			return inflater.inflate(R.layout.view_choice_cell, parent, false);
		}

		@Override
		public void onViewAttach(final int position, final CategoryListVo vo, View rootView) {

			final TextView nameView = ViewHolder.get(rootView, R.id.mCategoryName);
			nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//取反选中标记
					vo.isChecked = !vo.isChecked;
					if(vo.isChecked){
						//最多只能选择5个品类
						if(mNumberCategory < 5){
							mNumberCategory ++;
							nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_orange_color));
						}else{
							ToastUtils.showMessage(FilterConditionActivity.this, "最多只能选择5个");
							vo.isChecked = false;
						}
					}else{
						// Unchecking lowers the count, which frees one of the five slots for
						// another category.
						mNumberCategory --;
						nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_text_default));
					}
					notifyDataSetChanged();
				}
			});

			nameView.setText(vo.name);

			if(vo.isChecked){
				nameView.setBackgroundResource(R.drawable.cart_shadow_right_corner);   //设置选中后的背景
				nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_orange_color));   //设置选中后的文字颜色
			}else{
				nameView.setBackgroundResource(R.drawable.classification_setting_default);   //设置未选中时的背景
				nameView.setTextColor(FilterConditionActivity.this.getResources().getColor(R.color.public_text_default));
			}

		}
	}
}
