/*
 * Holds one int resource id for a Google Play services string.
 */
package play.services.res.ids;

public final class PlayServicesStringIds {

    public static final int common_google_play_services_unknown_issue = 2131624084;
}
