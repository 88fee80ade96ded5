package epg;

/** One programme of the short EPG: server-format times, Base64 title and description. */
public class EpgItem {
    private String start;
    private String end;
    private String title;
    private String description;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
