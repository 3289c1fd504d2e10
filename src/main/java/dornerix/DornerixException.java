/*
 * Checked exception for dornerix code; each constructor passes its message and cause unchanged to
 * Exception.
 */
package dornerix;

/**
 * Exception thrown by dornerix.
 *
 */
public class DornerixException extends Exception {
	private static final long serialVersionUID = -6815991405173642476L;

	public DornerixException(){
		super();
	}
	
	public DornerixException(String reason){
		super(reason);
	}
	
	public DornerixException(Throwable cause){
		super(cause);
	}
	
	public DornerixException(String reason, Throwable cause){
		super(reason, cause);
	}
}
