package modules;

/**
 * One pending notification; NotificationItem reads a list of these from the "data" extra.
 */
public class ActiveNotificationObj{


    public String pkg_name; // the app's label, not its package name
    public String title;
    public String text;


    public ActiveNotificationObj(String pkg_name, String title, String text){
        this.pkg_name = pkg_name;
        this.title = title;
        this.text = text;
    }

}
