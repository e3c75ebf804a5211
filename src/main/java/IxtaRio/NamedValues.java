package IxtaRio;

/**
 * Name paired with a string array, with count set to the array's length at construction.
 */
class NamedValues {

    public String name = "";
    public int count = 0;
    public String[] values = new String[0];

    NamedValues(String name, String[] values) {
        this.name = name;
        this.count = values.length;
        this.values = values;
    }
}
