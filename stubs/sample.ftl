<#-- A short template calling a few of the module's tools on the sample site. -->
${sample_text}
Page: ${layout.getName(locale)}

Position: ${geoTool.utmNorthToLatLng("500000 4649776", 30)}
