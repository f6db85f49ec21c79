package tech.cherri.tpdirect.callback.dto;

/** Stand-in for the card payment SDK (stubs/android): what a granted token tells of the card. */
public class TPDCardInfoDto {
    private String bincode;
    private String lastFour;
    private String issuer;
    private int cardType;
    private String bankId;

    public String getBincode() {
        return bincode;
    }

    public String getLastFour() {
        return lastFour;
    }

    public String getIssuer() {
        return issuer;
    }

    public int getCardType() {
        return cardType;
    }

    public String getBankId() {
        return bankId;
    }
}
