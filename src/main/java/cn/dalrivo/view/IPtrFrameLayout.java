/*
 * Pull-to-refresh frame that installs its own PtrHeaderView from every constructor. The header
 * serves both as the header view and as a UI handler, so it follows the pull state. The remaining
 * methods expose the header or pass settings on to it.
 */
package cn.dalrivo.view;

import in.srain.cube.views.ptr.PtrFrameLayout;

import android.content.Context;
import android.util.AttributeSet;

public class IPtrFrameLayout extends PtrFrameLayout {

	private PtrHeaderView header;

	public IPtrFrameLayout(Context context) {
		super(context);
		initHeader();
	}

	public IPtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader();
	}

	public IPtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initHeader();
	}

	private void initHeader() {
		header = new PtrHeaderView(getContext());
		setHeaderView(header);
		addPtrUIHandler(header);
	}

	public PtrHeaderView getHeader() {
		return header;
	}

	/**
	 * Both setters hand the value to the header and do nothing if the header is null.
	 */
	public void setLastUpdateTimeKey(final String key) {
		if (header != null) {
			header.setLastUpdateTimeKey(key);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (header != null) {
			header.setLastUpdateTimeRelateObject(object);
		}
	}

}
