/*
 * Empty-state tab screen whose only content is the img_topic image.
 */
package cn.dalrivo.app.tab;

import cn.dalrivo.R;
import cn.dalrivo.app.EmptyFragment;

public class TopicFragment extends EmptyFragment {

    @Override
    public int getEmptyImageResId() {
        return R.drawable.img_topic;
    }

}
