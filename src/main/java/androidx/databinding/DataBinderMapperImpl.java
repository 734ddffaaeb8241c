/*
 * Picks the generated binding class for an inflated layout. getDataBinder switches on the layout
 * id and builds the matching Impl around the view that is already inflated, passing the component
 * straight through. Layouts from the app and from two library packages are all named through the
 * app's R class, so one switch covers them all.
 */
package androidx.databinding;

import android.view.View;

/** The layout-id to binding mapping that the data-binding compiler generates for the app. */
public class DataBinderMapperImpl {
    /**
     * An id that is not listed ends in an IllegalArgumentException carrying that id, never a null
     * result. For example, R.layout.title_bar_white with a TitleBar root yields a
     * TitleBarWhiteBindingImpl whose titleBar field is that same root.
     */
    static ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case com.garrilix.ydyb.R.layout.tool_day_word_fragment:
                return new com.garrilix.ydyb.databinding.ToolDayWordFragmentBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.title_bar_white:
                return new com.example.library_mvvm.databinding.TitleBarWhiteBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.tool_fragment_main_battery:
                return new com.garrilix.ydyb.databinding.ToolFragmentMainBatteryBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.tool_fragment_music_list:
                return new com.garrilix.ydyb.databinding.ToolFragmentMusicListBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.component_bar_view:
                return new com.garrilix.ydyb.databinding.ComponentBarViewBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.tool_fragment_music_play:
                return new com.garrilix.ydyb.databinding.ToolFragmentMusicPlayBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.title_bar_transparent_white:
                return new com.example.library_mvvm.databinding.TitleBarTransparentWhiteBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.dialog_real_name_auth:
                return new com.weldeza.home.databinding.DialogRealNameAuthBindingImpl(component, view);
            case com.garrilix.ydyb.R.layout.dialog_real_name_auth_close:
                return new com.weldeza.home.databinding.DialogRealNameAuthCloseBindingImpl(component, view);
            default:
                throw new IllegalArgumentException("no binding for layout " + layoutId);
        }
    }
}
