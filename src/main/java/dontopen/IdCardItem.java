package dontopen;

/**
 * One row of the card list: the card's name and its number, a string resource id.
 */
public class IdCardItem {
    private String name;
    private int number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
