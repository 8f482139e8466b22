import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class IntervalListScreen extends List implements CommandListener
{
    private Command menuCommand;

    private Command saveCommand;

    private ClickOVA owner;

    /**
     * The order matters. Index 0 and index 1 are matched by fixed value, and every label from
     * index 2 on must read "<number> hours" so its number can be parsed.
     */
    private static final String[] intervalLabels =
        { "Never","1 minute","1 hour", "2 hours",
          "4 hours","6 hours", "12 hours","24 hours", "48 hours" };

    // interval in minutes; 0 means never
    public static long delayMinutes = 0;

    public IntervalListScreen(ClickOVA own, String title)
    {
        // EXCLUSIVE keeps exactly one entry selected, so getSelectedIndex never returns -1 for
        // this non-empty list.
        super(title, Choice.EXCLUSIVE, intervalLabels, null);
        owner = own;
        saveCommand = new Command("Save", Command.ITEM, 0);
        menuCommand = new Command("Menu", Command.SCREEN, 1);
        addCommand(menuCommand);
        addCommand(saveCommand);

        setCommandListener(this);
    }

    public final void selectCurrent()
    {
    	// Stored values map as 0 to "Never" and 1 to "1 minute". Anything else is read as a count
    	// of minutes.
    	if (delayMinutes == 0) 
    	{    		
            setSelectedIndex(0, true); //never
    	}
    	else if (delayMinutes == 1) 
    	{   
      		setSelectedIndex(1, true); //1 minute
    	}
    	else
    	{
        	for (int i = 2; i < intervalLabels.length; i++)
            {
            	String tempStr = intervalLabels[i];
                tempStr = tempStr.substring(0, tempStr.indexOf("hour"));
                tempStr = tempStr.trim();
                // Converts minutes to hours to compare with a label: 360 gives 6, matching "6
                // hours". A value that is not a listed whole number of hours leaves the selection
                // unchanged.
                long delayHours = delayMinutes/60;
                String intVal = String.valueOf(delayHours);
                if (tempStr.equals(intVal))
                {
                  setSelectedIndex(i, true); //matching number of hours
                  return;
                }
            }
    	}
    }

    public final void commandAction(Command c, Displayable d)
    {
        if (c == menuCommand)
        {
            owner.showMenuList();
        }
        else if (c == saveCommand)
        {
            // start or stop the timer
            String listItem = intervalLabels[getSelectedIndex()];

            // Only "Never" contains neither word. It clears the scheduled run and the interval,
            // then cancels and drops the shared timer.
            if ((listItem.indexOf("hour") == -1) && (listItem.indexOf("minute") == -1))
            {
                owner.removeNextRun();
                owner.showMenuList();
                delayMinutes = 0;
                if(AppGlobals.timer != null) {
                	AppGlobals.timer.cancel();
			    }
                AppGlobals.timer = null;
            }
            else
            {
            	// Stored as minutes: "12 hours" gives 12 * 60 = 720, and "1 minute" gives 1.
            	if (listItem.indexOf("hour") != -1) 
                    delayMinutes = Long.parseLong(listItem.substring(0, listItem.indexOf(" hour")).trim()) * 60;
            	else 
            	    delayMinutes = Long.parseLong(listItem.substring(0, listItem.indexOf(" minute")).trim());
		    	System.out.println("time after sceduling " + delayMinutes );

            	owner.scheduleNextRun(delayMinutes, false);
            }
        }
    }
}
