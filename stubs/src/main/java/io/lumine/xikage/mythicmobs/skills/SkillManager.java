// Stand-in for MythicMobs 4.x's io.lumine.xikage.mythicmobs.skills.SkillManager (skills from Skills/*.yml), so GemCraft can run without the real plug-in.
package io.lumine.xikage.mythicmobs.skills;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class SkillManager {
    private final Map<String, Skill> skills = new ConcurrentHashMap<>();

    public void load(List<File> files) {
        skills.clear();
        for (File file : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            for (String name : yaml.getKeys(false)) {
                ConfigurationSection section = yaml.getConfigurationSection(name);
                // Only the Skills list and Cooldown are read in this stub; MythicMobs skills also
                // take keys such as Conditions.
                if (section != null)
                    skills.put(name, new MetaSkill(name, section.getStringList("Skills"), section.getDouble("Cooldown", 0)));
            }
        }
    }

    public Optional<Skill> getSkill(String name) {
        return Optional.ofNullable(name == null ? null : skills.get(name));
    }

    public Set<String> getSkillNames() {
        return new TreeSet<>(skills.keySet());
    }
}
