/* Stand-in for the CityPicker library (not served): only the members this app calls. */
package com.zaaach.citypicker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list dialog: row 0 is the located city (locating starts on show when none is given, and
 * locateComplete fills it in), then the hot cities. A tap picks the city and closes the dialog.
 */
public class CityPicker {
    private static final int LOCATING = 123, SUCCESS = 132;
    private static CityPicker showing;

    private final FragmentActivity activity;
    private boolean animation;
    private int animationStyle;
    private LocatedCity locatedCity;
    private int locateState;
    private List<HotCity> hotCities = new ArrayList<>();
    private OnPickListener listener;
    private ArrayAdapter<String> adapter;
    private boolean picked;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        animation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        if (cities != null) hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    /** Fills in the located city of the picker on screen. */
    public void locateComplete(LocatedCity city, int state) {
        CityPicker p = showing;
        if (p == null) return;
        p.locatedCity = city;
        p.locateState = state;
        p.fill();
    }

    private void fill() {
        adapter.clear();
        adapter.add("定位城市：" + (locateState == SUCCESS && locatedCity != null ? locatedCity.getName()
                : locateState == LOCATING ? "正在定位…" : "定位失败，点击重试"));
        for (City c : hotCities) adapter.add(c.getName());
    }

    private void locate() {
        locateState = LOCATING;
        fill();
        if (listener != null) listener.onLocate();
    }

    /**
     * Only the located city and the hot cities are listed here, with no full city list, search or
     * letter index as in the library's picker.
     */
    public void show() {
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择城市").setView(list)
                .setNegativeButton("取消", null).create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City city = position == 0 ? (locateState == SUCCESS ? locatedCity : null) : hotCities.get(position - 1);
                if (city == null) {
                    if (locateState != LOCATING) locate();
                    return;
                }
                picked = true;
                dialog.dismiss();
                if (listener != null) listener.onPick(position, city);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface d) {
                if (showing == CityPicker.this) showing = null;
                if (!picked && listener != null) listener.onCancel();
            }
        });
        if (animation && animationStyle != 0) dialog.getWindow().setWindowAnimations(animationStyle);
        showing = this;
        dialog.show();
        if (locatedCity == null) {
            locate();
        } else {
            locateState = SUCCESS;
            fill();
        }
    }
}
