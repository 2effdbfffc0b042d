package dontopen;

/**
 * One row of the card list: the card's name and its number, a string resource id.
 */
public class IdCardItem {
    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
