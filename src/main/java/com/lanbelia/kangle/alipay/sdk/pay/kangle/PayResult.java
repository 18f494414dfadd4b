/*
 * Splits the raw answer on ';' and keeps the text inside the braces of resultStatus and result,
 * e.g. "result={a}" gives "a"; other parts such as memo are skipped, and null leaves both null.
 */
package com.lanbelia.kangle.alipay.sdk.pay.kangle;

/**
 * The answer of PayTask.pay: resultStatus={..};memo={..};result={..}.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result".
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part);
            } else if (part.startsWith("result")) {
                result = value(part);
            }
        }
    }

    private static String value(String part) {
        return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
