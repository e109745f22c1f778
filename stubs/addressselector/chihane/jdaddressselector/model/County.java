// Small working replacement of jdaddressselector's County model: a county (district) of the region table
// (RegionTable), with its id and name.
package chihane.jdaddressselector.model;

public class County {
    public int id;
    public String name;

    public County(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
