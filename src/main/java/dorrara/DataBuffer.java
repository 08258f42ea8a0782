package dorrara;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/* DataBuffer: a tagged data buffer. It can be used to read in data (DataInputStream)
 * or write out data (DataOutputStream). For output it writes into a ByteArrayOutputStream
 * through a DataOutputStream. For input it wraps a byte array with a ByteArrayInputStream
 * and a DataInputStream.
 */
public final class DataBuffer {
	// tag: a code identifying the buffer, not its content.
	public byte tag;
	
	private ByteArrayOutputStream byteSink = null;
	private DataOutputStream dataOut = null;
	private ByteArrayInputStream byteSource = null;
	private DataInputStream dataIn = null;
	
	//* ctor
	public DataBuffer(){}
	// full-featured ctor for output
	public DataBuffer(byte tag) {
		this.tag = tag;
		byteSink = new ByteArrayOutputStream();
		// dataOut writes into byteSink, which toByteArray reads.
		dataOut = new DataOutputStream(byteSink);
	}
	// full-featured ctor for input
	public DataBuffer(byte tag, byte[] b) {
		this.tag = tag;
		byteSource = new ByteArrayInputStream(b);
		dataIn = new DataInputStream(byteSource);
	}
	
	//* function to access private fields
	
	// return the byte array if it's an output
	public final byte[] toByteArray() {
		// Only the tag-only constructor creates byteSink, so on any other instance this throws
		// NullPointerException.
		return byteSink.toByteArray();
	}
	
	// return the DataInputStream if it's used for input
	public final DataInputStream getDataIn() {
		// Null unless the buffer was built from a byte array.
		return dataIn;
	}
	
	// return the DataOutputStream to access the output
	public final DataOutputStream getDataOut() {
		return dataOut;
	}
	
	//* close the streams
	public final void close() {
		// Exceptions from closing are dropped. Closing a ByteArrayOutputStream has no effect, so
		// toByteArray still returns the written bytes afterwards.
		try {
			if(dataIn != null) {
				dataIn.close();
			}
			if(dataOut != null) {
				dataOut.close();
			}
			
			//we don't close the ByteArray -ery, it's just a buffer
		} catch (IOException e) {}
	}
	
	/* maps 1..5 to themselves, anything else to 0 */
	private static int decodeIndex(int index) {
		switch(index) {
		case 1: return 1;
		case 2: return 2;
		case 3: return 3;
		case 4: return 4;
		case 5: return 5;
		default: return 0;
		}
	}
}
