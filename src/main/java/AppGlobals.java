import java.util.Timer;

public final class AppGlobals
{
    // the shared timer of the scheduled run; null while nothing is scheduled
    public static Timer timer;
}
