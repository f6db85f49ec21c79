/*
 * Builds a form row that shows a current level and a next level, each as an icon plus a name.
 * Callers fill a LevelStatusItemBuilder through chained setters and then call build(), which hands
 * the builder to the constructor. The constructor binds the four views with ButterKnife and then
 * copies the builder's values into them. The builder must carry a Context, because that is the
 * only value passed on to the base class.
 */
package com.pelmelia.app.formitem;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelmelia.app.R;
import form.BaseFormItem;

public class LevelStatusItem extends BaseFormItem {
    @BindView(R.id.current_level_icon)
    ImageView currentLevelIconView;

    @BindView(R.id.current_Level_name)
    TextView currentLevelNameView;

    @BindView(R.id.next_level_icon)
    ImageView nextLevelIconView;

    @BindView(R.id.next_level_name)
    TextView nextLevelNameView;

    public LevelStatusItem(LevelStatusItemBuilder builder) {
        super(builder.context);
        // Binding has to come before the setters below, because the four view fields stay null
        // until ButterKnife fills them from the item's view.
        ButterKnife.bind(this, getView());

        currentLevelIconView.setImageResource(builder.currentLevelIcon);
        currentLevelNameView.setText(builder.currentLevelName);
        nextLevelIconView.setImageResource(builder.nextLevelIcon);
        nextLevelNameView.setText(builder.nextLevelName);
    }

    @Override
    public int getLayoutId() {
        // Layout resource that must contain all four ids bound above.
        return R.layout.formview_item_level_status;
    }

    @Override
    public String getErrorMsg() {
        // Always null, so this item never reports an error message.
        return null;
    }


    /**
     * Holds the values until build(). An icon that is never set stays 0, and a name that is never
     * set stays null.
     */
    public static class LevelStatusItemBuilder {
        private Context context;
        private int currentLevelIcon;
        private String currentLevelName;
        private int nextLevelIcon;
        private String nextLevelName;

        public LevelStatusItemBuilder(Context context) {
            this.context = context;
        }

        public LevelStatusItemBuilder setCurrentLevelIcon(int currentLevelIcon) {
            this.currentLevelIcon = currentLevelIcon;
            return this;
        }

        public LevelStatusItemBuilder setCurrentLevelName(String currentLevelName) {
            this.currentLevelName = currentLevelName;
            return this;
        }

        public LevelStatusItemBuilder setNextLevelIcon(int nextLevelIcon) {
            this.nextLevelIcon = nextLevelIcon;
            return this;
        }

        public LevelStatusItemBuilder setNextLevelName(String nextLevelName) {
            this.nextLevelName = nextLevelName;
            return this;
        }

        public LevelStatusItem build() {
            return new LevelStatusItem(this);
        }
    }
}
