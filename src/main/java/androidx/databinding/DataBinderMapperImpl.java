package androidx.databinding;

import android.view.View;

/** The layout-id to binding mapping that the data-binding compiler generates for the app. */
public class DataBinderMapperImpl {
    static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case com.garrilix.ydyb.R.layout.tool_day_word_fragment:
                return new com.garrilix.ydyb.databinding.ToolDayWordFragmentBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.title_bar_white:
                return new com.example.library_mvvm.databinding.TitleBarWhiteBindingImpl(component, view);
            default:
                throw new IllegalArgumentException("no binding for layout " + layoutId);
        }
    }
}
