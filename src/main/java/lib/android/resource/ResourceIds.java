/*
 * Declares no members, so as written it holds no resource IDs.
 */
package lib.android.resource;

public final class ResourceIds {
}
