// Small working replacement of jdaddressselector's Street model: a street of the region table
// (RegionTable), with its id and name.
package chihane.jdaddressselector.model;

public class Street {
    public int id;
    public String name;

    public Street(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
