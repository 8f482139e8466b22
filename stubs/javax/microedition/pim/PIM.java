/*
 * Stand-in for JSR-75's PIM API, the phone's contact book, which no registry serves and
 * MicroEmulator does not have: only what ClickOVA calls. The contacts are read from the plain
 * text file that the system property pim.contacts names, one contact a line: the name, then each
 * of its numbers after a ';'. It runs beside the emulator and is never packed into the MIDlet jar.
 */
package javax.microedition.pim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

public class PIM
{
    public static final int CONTACT_LIST = 1;

    public static final int READ_ONLY = 1;

    private static final PIM instance = new PIM();

    public static PIM getInstance()
    {
        return instance;
    }

    public PIMList openPIMList(int pimListType, int mode) throws PIMException
    {
        if (pimListType != CONTACT_LIST)
        {
            throw new PIMException("only the contact list is here");
        }
        // without the property the contact book is empty
        String path = System.getProperty("pim.contacts");
        final Vector contacts = new Vector();
        try
        {
            for (String line : path == null ? new Vector<String>() : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8))
            {
                if (line.trim().length() > 0)
                {
                    contacts.addElement(contact(line.split(";")));
                }
            }
        }
        catch (IOException e)
        {
            throw new PIMException(e.toString());
        }
        return new PIMList()
        {
            public Enumeration items()
            {
                return contacts.elements();
            }

            public void close()
            {
            }
        };
    }

    private static Contact contact(final String[] fields)
    {
        return new Contact()
        {
            public int countValues(int field)
            {
                return field == FORMATTED_NAME ? 1 : field == TEL ? fields.length - 1 : 0;
            }

            public String getString(int field, int index)
            {
                if (index < 0 || index >= countValues(field))
                {
                    throw new IndexOutOfBoundsException("no value " + index + " of field " + field);
                }
                return fields[field == TEL ? index + 1 : 0].trim();
            }
        };
    }
}
