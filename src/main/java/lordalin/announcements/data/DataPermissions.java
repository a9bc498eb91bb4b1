/*
 * Collects the permission node strings for the reload, chat, title and boss bar commands as
 * constants; the private constructor prevents instantiation.
 */
package lordalin.announcements.data;

public final class DataPermissions {
    private DataPermissions() {}

    public static final String RELOAD = "vs_announcements.command.reload";
    public static final String CHAT = "vs_announcements.command.chat";
    public static final String TITLE = "vs_announcements.command.title";
    public static final String BOSSBAR = "vs_announcements.command.bossbar";
}
