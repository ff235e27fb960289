package unnamed;

/** Why an in-app purchase did not go through: the billing service's code and message. */
public class InnerBuyError {
    private final int code;
    private final String errorMsg;

    public InnerBuyError(int code, String errorMsg) {
        this.code = code;
        this.errorMsg = errorMsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
