package menu;

/** The menu whose item was chosen; the navigation dispatch only passes it on. */
public class MenuBuilder {
}
