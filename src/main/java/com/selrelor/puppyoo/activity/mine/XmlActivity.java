/*
 * Shows a static layout for one of the XmlType pages, chosen by the ordinal in "intent_type" when
 * the layout id is requested. The same choice also sets the title bar text.
 */
package com.selrelor.puppyoo.activity.mine;

import com.selrelor.puppyoo.R;
import com.selrelor.puppyoo.activity.BaseActivity;

public class XmlActivity extends BaseActivity
{
	private XmlType currentType;

	@Override
	protected int getLayoutId()
	{
		// Besides returning the layout, this sets currentType, which initViews reads for the
		// title. Without extras, the fallback layout is used and no title is set.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			int typeValue = getIntent().getExtras().getInt("intent_type");
			currentType = XmlType.values()[typeValue];
			return currentType.layoutResId;
		}
		return R.layout.a_aaa;
	}

	@Override
	protected void onRelease()
	{

	}

	@Override
	public void onPreInit()
	{

	}

	@Override
	public void onPostInit()
	{

	}

	@Override
	protected void initViews()
	{
		titleBar.setBackBtn(R.string.cancel);
		if (currentType != null)
		{
			titleBar.setTitle(currentType.titleResId);
		}
	}

	@Override
	protected void initData()
	{

	}

	/**
	 * Each entry pairs a title string with a layout. ThreeActivity's listeners pass ordinals, so
	 * the order of the constants matters.
	 */
	public enum XmlType
	{
		ALEXA(R.string.three_alexa, R.layout.a_xml_alexa),
		GOOGLE_HOME(R.string.three_google_home, R.layout.a_xml_google_home);

		public int titleResId;
		public int layoutResId;

		XmlType(int titleResId, int layoutResId)
		{
			this.titleResId = titleResId;
			this.layoutResId = layoutResId;
		}
	}
}
