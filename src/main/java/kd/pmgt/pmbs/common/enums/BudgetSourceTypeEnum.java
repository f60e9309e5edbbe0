/*
 * Gives each budget source type its string code, "out", "in" or "total", read through getValue.
 */
package kd.pmgt.pmbs.common.enums;

/**
 * 预算来源类型
 */
public enum BudgetSourceTypeEnum {

    // 支出预算
    OUT("out"),
    // 收入预算
    IN("in"),
    // 总预算
    TOTAL("total");

    private final String value;

    BudgetSourceTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
