/**
 * Starts a helper thread that sleeps 2.5 seconds and then notifies
 * AppController.clickHandler.logoTh's monitor, while run blocks on this object's monitor. Only
 * after that wait returns does it set isLogoDisplayed and call startApp.
 */
public final class SplashWaiter implements Runnable
{
    public final void run()
    {
        new Thread()
        {
            public final void run()
            {
                try
                {
                    Thread.sleep(2500);
                    synchronized(AppController.clickHandler.logoTh)
                    {
                        AppController.clickHandler.logoTh.notify();
                    }
                }
                catch(InterruptedException iex)
                {
                    iex.printStackTrace();
                }
            }
        }.start();
        synchronized (SplashWaiter.this)
        {
            try
            {
                SplashWaiter.this.wait();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        AppController.clickHandler.isLogoDisplayed = true;
        AppController.clickHandler.startApp();
    }
}
