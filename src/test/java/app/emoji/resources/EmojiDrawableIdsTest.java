/*
 * Checks with JUnit that each public static field of EmojiDrawableIds holds the id the build wrote
 * to target/emoji-ids.txt for the drawable of that name. It also checks that each selector_
 * drawable XML shows a _focus icon when selected and the plain icon otherwise. Each test collects
 * every failure and compares the list to an empty one, so one run reports all of them.
 */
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
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks the id table against the ids that aapt2 assigned to the packaged drawables, and the
 * category selectors against their icons.
 */
public final class EmojiDrawableIdsTest {
  private static final String DRAWABLE = "app.emoji.resources:drawable/";
  private static final String SELECTOR = "selector_";
  private static final String ANDROID = "http://schemas.android.com/apk/res/android";

  @Test
  public void everyConstantIsTheIdOfThePackagedDrawableOfItsName() throws Exception {
    Map<String, Integer> built = new TreeMap<>();
    for (String line : Files.readAllLines(Paths.get("target", "emoji-ids.txt"))) {
      String[] parts = line.split(" = ");
      // A line such as "app.emoji.resources:drawable/foo = 0x7f080001" yields key "foo" and a
      // value decoded from hex. Lines without exactly one " = " or outside the drawable type are
      // skipped.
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
    // The union of both key sets makes a name present on one side only show up as a mismatch, with
    // null for the side that lacks it.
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

  @Test
  public void everySelectorShowsItsCategoryFocusIconWhenSelected() throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    List<String> wrong = new ArrayList<>();
    for (Field field : EmojiDrawableIds.class.getFields()) {
      String name = field.getName();
      if (name.startsWith(SELECTOR)) {
        // For example, selector_people expects "@drawable/people_focus" when selected and
        // "@drawable/people" otherwise.
        String icon = "@drawable/" + name.substring(SELECTOR.length());
        NodeList items = factory.newDocumentBuilder()
            .parse(Paths.get("src", "main", "res", "drawable", name + ".xml").toFile())
            .getElementsByTagName("item");
        List<String> found = new ArrayList<>();
        for (int i = 0; i < items.getLength(); i++) {
          Element item = (Element) items.item(i);
          // getAttributeNS returns an empty string for an absent attribute, so an item without
          // state_selected becomes " @drawable/…".
          found.add(item.getAttributeNS(ANDROID, "state_selected") + " "
              + item.getAttributeNS(ANDROID, "drawable"));
        }
        // Order and count both matter: exactly two items, with the selected one first.
        if (!found.equals(List.of("true " + icon + "_focus", " " + icon))) {
          wrong.add(name + ": " + found);
        }
      }
    }
    assertEquals(Collections.emptyList(), wrong);
  }
}
