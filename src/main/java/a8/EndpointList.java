package a8;

import java.util.ArrayList;

/**
 * The endpoints to choose from, each a p1.Endpoint.
 */
public final class EndpointList extends ArrayList<p1.Endpoint> {
}
