/*
 * Abstract fragment that shows the empty_view layout with an image chosen by the subclass.
 * onCreateView lets the base fragment build and bind the view, then sets that image on imgView.
 */
package cn.dalrivo.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.dalrivo.R;

public abstract class EmptyFragment extends BaseFragment {
    @Bind(R.id.img_view)
    ImageView imgView;

    @Override
    public int getLayoutResId() {
        return R.layout.empty_view;
    }

    public abstract int getEmptyImageResId();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// A value of zero or less leaves the image that the layout defines.
		if (getEmptyImageResId() > 0) {
            imgView.setImageResource(getEmptyImageResId());
        }
		return view;
	}
    
}
