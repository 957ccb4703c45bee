package app.emoji.resources;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;
import org.junit.Test;

/** Checks the id table against the ids that aapt2 assigned to the packaged drawables. */
public final class EmojiDrawableIdsTest {
  private static final String DRAWABLE = "app.emoji.resources:drawable/";

  @Test
  public void everyConstantIsTheIdOfThePackagedDrawableOfItsName() throws Exception {
    Map<String, Integer> built = new TreeMap<>();
    for (String line : Files.readAllLines(Paths.get("target", "emoji-ids.txt"))) {
      String[] parts = line.split(" = ");
      if (parts.length == 2 && parts[0].startsWith(DRAWABLE)) {
        built.put(parts[0].substring(DRAWABLE.length()), Integer.decode(parts[1].trim()));
      }
    }
    Map<String, Integer> table = new TreeMap<>();
    for (Field field : EmojiDrawableIds.class.getFields()) {
      if (Modifier.isStatic(field.getModifiers())) {
        table.put(field.getName(), field.getInt(null));
      }
    }
    TreeSet<String> names = new TreeSet<>(table.keySet());
    names.addAll(built.keySet());
    List<String> mismatches = new ArrayList<>();
    for (String name : names) {
      if (!Objects.equals(table.get(name), built.get(name))) {
        mismatches.add(name + ": class " + table.get(name) + ", build " + built.get(name));
      }
    }
    assertEquals(Collections.emptyList(), mismatches);
  }
}
