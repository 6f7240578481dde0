package kd.tsc.tsrbd.common.enums;

/**
 * Ids of the data the app presets.
 */
public enum TSRBDPreDataEnum {
    /**
     * The preset group of recruit-status reasons.
     */
    RECRUIT_STATUS_GROUP_ID(1010L);

    private final Long id;

    TSRBDPreDataEnum(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
