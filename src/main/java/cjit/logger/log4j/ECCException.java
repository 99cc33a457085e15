/*
 * Carries an error code and description alongside a wrapped cause; as a direct Throwable subclass
 * it is checked, so callers must catch or declare it.
 */
package cjit.logger.log4j;

public class ECCException extends Throwable {
	static final long serialVersionUID = -3387516993124229949L;
	  private String errCode;
	  private String errDescription;

	  public ECCException(String errCode, String errDescription, Throwable cause) {
		super(cause);
		this.errCode = errCode;
		this.errDescription = errDescription;
	  }

	  public String getErrCode() {
		return errCode;
	  }

	  public String getErrDescription() {
		return errDescription;
	  }
	}
