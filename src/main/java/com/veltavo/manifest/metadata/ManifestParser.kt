package com.veltavo.manifest.metadata

/**
 * A metadata parser that also hands the ad breaks the manifest marks to the ad-tech delegate.
 */
interface ManifestParser : MetadataParser
