/*
 * Holds one entry made of a name, a critical flag and a byte payload, and reads or writes it as a
 * struct through Asn1Reader and Asn1Writer, singly or as a tagged list of entries. The flag is
 * optional: it is read only when present and written only when true, so a false flag and a missing
 * one round-trip the same way.
 */
package IxtaRio;

import java.util.Vector;

class ProtoEntry
{
    public String name;
    public boolean critical;
    public byte[] data;

    public ProtoEntry()
    {
        super();

        name = "";
        critical = false;
        data = Constants.EMPTY_BYTES;
    }

    public void readFrom(Asn1Reader input)
    {
        input.beginStruct();

        name = input.readString();

        // A next element of kind 1 is taken as the flag; anything else means the flag was omitted,
        // and it is reset to false.
        if( input.nextKind() == 1 )
          critical = input.readBoolean();
        else
          critical = false;

        data = input.readBytes();

        input.endStruct();
    }


    public void writeTo(Asn1Writer output)
    {
        output.beginStruct();

        output.writeOid( name );

        if(critical)
          output.writeBoolean(critical);

        output.writeBytes( data );
        output.endStruct();
    }


    public static void readRepeated(Asn1Reader input, Vector<ProtoEntry> entries)
    {
        readRepeatedField(input, 48, entries);
    }

    public static void readRepeatedField(Asn1Reader input, int tag, Vector<ProtoEntry> elements)
    {
        input.beginList( tag );

        // Each remaining element becomes a new entry appended to the caller's vector, so entries
        // already in it are kept.
        while( input.hasNext() )
        {
          ProtoEntry temp = new ProtoEntry();
          temp.readFrom( input );
          elements.add( temp );
        }

        input.endList();
    }

    public static void writeRepeated(Vector<ProtoEntry> entries, Asn1Writer output)
    {
        writeRepeatedField(entries, 48, output);
    }

    public static void writeRepeatedField(Vector<ProtoEntry> entries, int tag, Asn1Writer output)
    {
        output.beginList( tag );

        // Entries are written in vector order, each as its own struct inside the list.
        for( int i = 0; i < entries.size(); i++ )
        {
          ProtoEntry entry = entries.get( i );
          entry.writeTo( output );
        }

        output.endList();
    }
}
