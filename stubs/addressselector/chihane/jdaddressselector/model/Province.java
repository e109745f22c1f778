// Small working replacement of jdaddressselector's Province model: a province of the region table
// (RegionTable), with its id and name.
package chihane.jdaddressselector.model;

public class Province {
    public int id;
    public String name;

    public Province(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
