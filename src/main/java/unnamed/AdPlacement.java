package unnamed;

/**
 * A placement of view ads; its info names it.
 */
public class AdPlacement {

    public static class Info {
        private final String name;

        public Info(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public final Info info;

    public AdPlacement(String name) {
        // The name is kept only in info; read it as info.getName().
        info = new Info(name);
    }
}
