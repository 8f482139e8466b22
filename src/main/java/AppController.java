/**
 * Holds the running MIDlet, so that the screens can reach it.
 */
public final class AppController
{
    public static ClickOVA clickHandler;
}
