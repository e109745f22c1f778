// Small working replacement of jdaddressselector's City model: a city of the region table
// (RegionTable), with its id and name.
package chihane.jdaddressselector.model;

public class City {
    public int id;
    public String name;

    public City(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
