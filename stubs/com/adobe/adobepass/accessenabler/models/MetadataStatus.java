// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler.models.MetadataStatus): the value
// of a metadata answer. The stand-in serves no metadata, so it has no members.
package com.adobe.adobepass.accessenabler.models;

public class MetadataStatus {
}
