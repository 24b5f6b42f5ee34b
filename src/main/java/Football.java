/*
 * Shows a settings form with three exclusive choices. On Start it builds a Match from the chosen
 * mode, CPU team and difficulty indices, gives it the Exit command with this MIDlet as listener,
 * shows it and runs it on a new thread. Exit on the match screen clears its running flag and
 * returns to the form, and Exit on the form ends the MIDlet.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

// The MIDlet: the settings screen, then the match or the training drill.
public final class Football extends MIDlet implements CommandListener
{
    public Football()
    {
        String modes[] = {
            "Match", "Training: shooting", "Training: passing"
        };
        String teams[] = {
            "Rovers", "United", "Athletic"
        };
        String levels[] = {
            "Easy", "Normal", "Hard"
        };
        modeChoice = new ChoiceGroup("Play", Choice.EXCLUSIVE, modes, null);
        teamChoice = new ChoiceGroup("CPU team", Choice.EXCLUSIVE, teams, null);
        levelChoice = new ChoiceGroup("Difficulty", Choice.EXCLUSIVE, levels, null);
        settings = new Form("Football");
        settings.append(modeChoice);
        settings.append(teamChoice);
        settings.append(levelChoice);
        settings.addCommand(startCommand);
        settings.addCommand(exitCommand);
        settings.setCommandListener(this);
    }

    protected void startApp()
    {
        // Only the first start shows the form, so after a pause the screen already shown stays.
        if(Display.getDisplay(this).getCurrent() == null)
        {
            Display.getDisplay(this).setCurrent(settings);
        }
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        if(match != null)
        {
            match.running = false;
        }
    }

    public void commandAction(Command c, Displayable d)
    {
        if(c == startCommand)
        {
            // A new Match is built on each Start, and the difficulty index, 0 to 2, is narrowed to
            // byte.
            match = new Match(this, modeChoice.getSelectedIndex(), teamChoice.getSelectedIndex(), (byte)levelChoice.getSelectedIndex());
            match.addCommand(exitCommand);
            match.setCommandListener(this);
            Display.getDisplay(this).setCurrent(match);
            new Thread(match).start();
        } else
        if(d == match)
        {
            // The match screen carries only Exit, so there it leads back to settings instead of
            // quitting.
            showSettings();
        } else
        {
            // Exit from the settings form runs the same shutdown the platform would, then reports
            // the MIDlet done.
            destroyApp(true);
            notifyDestroyed();
        }
    }

    final void showSettings()
    {
        match.running = false;
        Display.getDisplay(this).setCurrent(settings);
    }

    Form settings;
    ChoiceGroup modeChoice;
    ChoiceGroup teamChoice;
    ChoiceGroup levelChoice;
    Command startCommand = new Command("Start", Command.OK, 1);
    Command exitCommand = new Command("Exit", Command.EXIT, 1);
    Match match;
}
