// Stand-in for a Kotlin runtime base class that kotlin-stdlib 1.9.24 does not hold: an empty open class.
package kotlin.internal;

public class nn {
}
