// Small working replacement of jdaddressselector's BottomDialog: a dialog at the bottom of the
// screen listing the provinces of RegionTable, then the chosen province's cities, the city's
// counties and the county's streets; at the last level it tells the OnAddressSelectedListener
// (street null for a county without streets) and closes.
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public class BottomDialog extends Dialog {
    private final TextView titleView;
    private final ListView listView;
    private final ArrayAdapter<String> listAdapter;

    private OnAddressSelectedListener listener;
    private Province province;
    private City city;
    private County county;
    /** What the list shows now: provinces, cities, counties or streets. */
    private List<?> items;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setPadding(30, 30, 30, 30);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        listAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<String>());
        listView.setAdapter(listAdapter);
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(items.get(position));
            }
        });
        showItems("请选择省份", RegionTable.provinces());
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    private void choose(Object item) {
        if (item instanceof Province) {
            province = (Province) item;
            showItems(province.name + " 请选择城市", RegionTable.cities(province));
        } else if (item instanceof City) {
            city = (City) item;
            showItems(province.name + " " + city.name + " 请选择区县", RegionTable.counties(city));
        } else if (item instanceof County) {
            county = (County) item;
            List<Street> streets = RegionTable.streets(county);
            if (streets.isEmpty()) {
                deliver(null);
            } else {
                showItems(province.name + " " + city.name + " " + county.name + " 请选择街道", streets);
            }
        } else if (item instanceof Street) {
            deliver((Street) item);
        }
    }

    private void deliver(Street street) {
        if (listener != null) {
            listener.onAddressSelected(province, city, county, street);
        }
        dismiss();
    }

    private void showItems(String title, List<?> newItems) {
        items = newItems;
        titleView.setText(title);
        listAdapter.clear();
        for (Object item : newItems) {
            if (item instanceof Province) {
                listAdapter.add(((Province) item).name);
            } else if (item instanceof City) {
                listAdapter.add(((City) item).name);
            } else if (item instanceof County) {
                listAdapter.add(((County) item).name);
            } else {
                listAdapter.add(((Street) item).name);
            }
        }
        listView.setSelection(0);
    }
}
