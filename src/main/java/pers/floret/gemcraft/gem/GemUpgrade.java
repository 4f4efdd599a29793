/*
 * Holds one upgrade rule: a level range string, condition and success script functions, the items
 * it needs, and the levels taken on failure. All are set once by the constructor and read through
 * Lombok getters.
 */
package pers.floret.gemcraft.gem;

import java.util.List;

import lombok.Getter;

import pers.floret.gemcraft.script.function.Function;

@Getter
public class GemUpgrade {
    private String levelRange;
    private Function condition;
    private Function successful;
    private List<String> needItems;
    private String failedTakeLevel;

    public GemUpgrade(String levelRange, Function condition, Function successful, List<String> needItems, String failedTakeLevel) {
        this.levelRange = levelRange;
        this.condition = condition;
        this.successful = successful;
        this.needItems = needItems;
        this.failedTakeLevel = failedTakeLevel;
    }
}
