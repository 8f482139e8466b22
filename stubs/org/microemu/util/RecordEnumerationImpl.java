/*
 * Stand-in for MicroEmulator 2.0.4's record enumeration, put ahead of it on the emulator's
 * classpath and never packed into the MIDlet jar. MicroEmulator's own one does not move as MIDP
 * says: a fresh enumeration has no previous element there, and a previous move after the next
 * one fails. This one follows MIDP: the first move of a fresh (or reset) enumeration gives the
 * first record going forward or the last going backward, and each later move steps from the
 * record given last. RmsBean relies on that.
 */
package org.microemu.util;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class RecordEnumerationImpl implements RecordEnumeration, RecordListener
{
    private RecordStoreImpl store;
    private RecordFilter filter;
    private RecordComparator comparator;
    private boolean keptUpdated;
    // ids of the matching records in the enumeration's order
    private Vector ids = new Vector();
    // index of the record given last, -1 before the first move
    private int index = -1;

    public RecordEnumerationImpl(RecordStoreImpl store, RecordFilter filter, RecordComparator comparator, boolean keepUpdated)
    {
        this.store = store;
        this.filter = filter;
        this.comparator = comparator;
        rebuild();
        keepUpdated(keepUpdated);
    }

    public int numRecords()
    {
        return ids.size();
    }

    public byte[] nextRecord() throws RecordStoreException
    {
        return store.getRecord(nextRecordId());
    }

    public int nextRecordId() throws InvalidRecordIDException
    {
        if (!hasNextElement())
        {
            throw new InvalidRecordIDException();
        }
        return ((Integer) ids.elementAt(++index)).intValue();
    }

    public byte[] previousRecord() throws RecordStoreException
    {
        return store.getRecord(previousRecordId());
    }

    public int previousRecordId() throws InvalidRecordIDException
    {
        if (!hasPreviousElement())
        {
            throw new InvalidRecordIDException();
        }
        index = (index == -1 ? ids.size() : index) - 1;
        return ((Integer) ids.elementAt(index)).intValue();
    }

    public boolean hasNextElement()
    {
        return index + 1 < ids.size();
    }

    public boolean hasPreviousElement()
    {
        return index == -1 ? ids.size() > 0 : index > 0;
    }

    public void reset()
    {
        index = -1;
    }

    public void rebuild()
    {
        Vector matching = new Vector();
        for (Enumeration keys = store.records.keys(); keys.hasMoreElements();)
        {
            Integer id = (Integer) keys.nextElement();
            byte[] data = (byte[]) store.records.get(id);
            if (filter != null && !filter.matches(data))
            {
                continue;
            }
            // insertion keeps the comparator's order: a record goes before the first that follows it
            int at = matching.size();
            for (int i = 0; comparator != null && i < matching.size(); i++)
            {
                if (comparator.compare(data, (byte[]) store.records.get(matching.elementAt(i))) == RecordComparator.PRECEDES)
                {
                    at = i;
                    break;
                }
            }
            matching.insertElementAt(id, at);
        }
        ids = matching;
        index = Math.min(index, ids.size() - 1);
    }

    public void keepUpdated(boolean keepUpdated)
    {
        if (keepUpdated && !keptUpdated)
        {
            rebuild();
            store.addRecordListener(this);
        }
        else if (!keepUpdated)
        {
            store.removeRecordListener(this);
        }
        keptUpdated = keepUpdated;
    }

    public boolean isKeptUpdated()
    {
        return keptUpdated;
    }

    public void destroy()
    {
        keepUpdated(false);
        ids = new Vector();
    }

    public void recordAdded(RecordStore recordStore, int recordId)
    {
        rebuild();
    }

    public void recordChanged(RecordStore recordStore, int recordId)
    {
        rebuild();
    }

    public void recordDeleted(RecordStore recordStore, int recordId)
    {
        rebuild();
    }
}
