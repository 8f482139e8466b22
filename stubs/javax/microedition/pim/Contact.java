/*
 * Stand-in for JSR-75's Contact (see PIM.java): only what ClickOVA calls.
 */
package javax.microedition.pim;

public interface Contact
{
    int FORMATTED_NAME = 105;

    int TEL = 115;

    int countValues(int field);

    String getString(int field, int index);
}
