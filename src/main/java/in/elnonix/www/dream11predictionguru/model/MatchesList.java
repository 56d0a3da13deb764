package in.elnonix.www.dream11predictionguru.model;

/**
 * One match under "matcheslist"; the database sets each field by its name. time is read as
 * "dd MMM yy hh:mm aa".
 */
public class MatchesList {
    private String key;
    private String series;
    private String team1;
    private String team2;
    private String imaget1;
    private String imaget2;
    private String time;

    public String getKey() {
        return key;
    }

    public String getSeries() {
        return series;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }

    public String getImaget1() {
        return imaget1;
    }

    public String getImaget2() {
        return imaget2;
    }

    public String getTime() {
        return time;
    }
}
