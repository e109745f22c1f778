// The small region table behind this replacement of jdaddressselector (not part of the real
// library): a few provinces, each with a few cities and counties; some counties have streets,
// the others none. Baidu map stand-in's GeoCoder knows the coordinates of these cities.
package chihane.jdaddressselector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.Province;
import chihane.jdaddressselector.model.Street;

public class RegionTable {
    /** Province, city, county, streets ("," between them; empty: the county has none). */
    private static final String[][] ROWS = {
            {"广东省", "广州市", "天河区", "石牌街道,五山街道"},
            {"广东省", "广州市", "越秀区", ""},
            {"广东省", "深圳市", "南山区", "粤海街道,蛇口街道"},
            {"广东省", "深圳市", "福田区", ""},
            {"浙江省", "杭州市", "西湖区", "北山街道,灵隐街道"},
            {"浙江省", "杭州市", "上城区", ""},
            {"浙江省", "宁波市", "海曙区", ""},
            {"浙江省", "宁波市", "鄞州区", "钟公庙街道"},
            {"江苏省", "南京市", "玄武区", "新街口街道,梅园新村街道"},
            {"江苏省", "南京市", "鼓楼区", ""},
            {"江苏省", "苏州市", "姑苏区", ""},
            {"江苏省", "苏州市", "吴中区", "长桥街道"},
            {"北京市", "北京市", "朝阳区", "建外街道,三里屯街道"},
            {"北京市", "北京市", "海淀区", "中关村街道"},
            {"北京市", "北京市", "东城区", ""},
    };

    private static final List<Province> PROVINCES = new ArrayList<>();
    private static final Map<Integer, List<City>> CITIES = new HashMap<>();
    private static final Map<Integer, List<County>> COUNTIES = new HashMap<>();
    private static final Map<Integer, List<Street>> STREETS = new HashMap<>();

    static {
        Map<String, Province> provinceByName = new HashMap<>();
        Map<String, City> cityByName = new HashMap<>();
        for (String[] row : ROWS) {
            Province province = provinceByName.get(row[0]);
            if (province == null) {
                province = new Province(PROVINCES.size() + 1, row[0]);
                provinceByName.put(row[0], province);
                PROVINCES.add(province);
                CITIES.put(province.id, new ArrayList<City>());
            }
            City city = cityByName.get(row[0] + row[1]);
            if (city == null) {
                List<City> cities = CITIES.get(province.id);
                city = new City(province.id * 100 + cities.size() + 1, row[1]);
                cityByName.put(row[0] + row[1], city);
                cities.add(city);
                COUNTIES.put(city.id, new ArrayList<County>());
            }
            List<County> counties = COUNTIES.get(city.id);
            County county = new County(city.id * 100 + counties.size() + 1, row[2]);
            counties.add(county);
            List<Street> streets = new ArrayList<>();
            if (!row[3].isEmpty()) {
                for (String name : row[3].split(",")) {
                    streets.add(new Street(county.id * 100 + streets.size() + 1, name));
                }
            }
            STREETS.put(county.id, streets);
        }
    }

    public static List<Province> provinces() {
        return PROVINCES;
    }

    public static List<City> cities(Province province) {
        return CITIES.get(province.id);
    }

    public static List<County> counties(City city) {
        return COUNTIES.get(city.id);
    }

    /** Empty for a county without streets. */
    public static List<Street> streets(County county) {
        return STREETS.get(county.id);
    }
}
