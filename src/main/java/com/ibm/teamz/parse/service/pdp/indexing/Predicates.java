/*
 * Builds fixed RDF predicate nodes by joining one of two namespace strings with a local name, and
 * exposes them as shared static constants. Each node is created once, during class initialization,
 * through the single private factory method.
 */
package com.ibm.teamz.parse.service.pdp.indexing;

import com.ibm.team.jfs.app.rdf.URINode;

import java.net.URI;
import java.net.URISyntaxException;

@SuppressWarnings("all")
public abstract class Predicates
{

  /**
   * Ends with a slash, so a local name can be appended directly: adding "location" gives
   * ".../jzdp/location".
   */
  public static final String _JZDP_NAMESPACE = "http://example.org/xmlns/aip/jzdp/";

  public static final String _JZPAC_NAMESPACE = "http://example.org/xmlns/aip/jzpac/";

  public static final URINode _LOCATION = getPredicateURINode(_JZDP_NAMESPACE, "location");

  public static final URINode _PROJECT = getPredicateURINode(_JZDP_NAMESPACE, "project");

  public static final URINode _PACKAGE = getPredicateURINode(_JZDP_NAMESPACE, "package");

  public static final URINode _NAME = getPredicateURINode(_JZDP_NAMESPACE, "name");

  public static final URINode _TYPE = getPredicateURINode(_JZDP_NAMESPACE, "type");

  public static final URINode _LOGICALPATH = getPredicateURINode(_JZDP_NAMESPACE, "logicalPath");

  public static final URINode _METAINFO = getPredicateURINode(_JZDP_NAMESPACE, "metaInfo");

  public static final URINode _DEPENDENCY = getPredicateURINode(_JZDP_NAMESPACE, "dependency");

  public static final URINode _KEYWORD = getPredicateURINode(_JZDP_NAMESPACE, "keyword");

  public static final URINode _RELATED_TO = getPredicateURINode(_JZDP_NAMESPACE, "relatedTo");

  /**
   * Uses the second namespace, so this "type" node differs from the one in `_TYPE` even though
   * both have the same local name.
   */
  public static final URINode _PAC_TYPE = getPredicateURINode(_JZPAC_NAMESPACE, "type");

  public static final URINode _PAC_MAXLENGTH = getPredicateURINode(_JZPAC_NAMESPACE, "maxLength");

  public static final URINode _PAC_MINVALUE = getPredicateURINode(_JZPAC_NAMESPACE, "minValue");

  public static final URINode _PAC_MAXVALUE = getPredicateURINode(_JZPAC_NAMESPACE, "maxValue");

  public static final URINode _PAC_CAPACITY = getPredicateURINode(_JZPAC_NAMESPACE, "capacity");

  public static final URINode _PAC_COMPOSITION = getPredicateURINode(_JZPAC_NAMESPACE, "composition");

  private static final URINode getPredicateURINode(String namespace, String predicateName)
  {
    try
    {
      // Plain concatenation with no separator added, so it relies on each namespace already ending
      // in a slash.
      return new URINode(new URI(namespace + predicateName));
    }
    catch (URISyntaxException e)
    {
      // The stack trace is printed and execution falls through to the `null` return, so the
      // constant being initialized would hold `null`.
      e.printStackTrace();
    }
    return null;
  }

}
