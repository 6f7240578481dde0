package kd.tsc.tsrbd.common.entity.bizconfig;

import java.util.List;

/**
 * One item of the business-config menu: its text, the panel key it shows, its id and its children.
 */
public class ConfigMenuDTO {
    private final String text;

    private final String key;

    private final String id;

    private List<ConfigMenuDTO> childMenu;

    public ConfigMenuDTO(String text, String key, String id) {
        this.text = text;
        this.key = key;
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return key;
    }

    public String getId() {
        return id;
    }

    public List<ConfigMenuDTO> getChildMenu() {
        return childMenu;
    }

    public void setChildMenu(List<ConfigMenuDTO> childMenu) {
        this.childMenu = childMenu;
    }
}
